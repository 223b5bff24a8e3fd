/*
 * Wraps a batch of tracking events into one TrackRequest and sends it through a coroutine gRPC
 * stub built lazily on the client's unary channel.
 */
package com.dalnoren.sdk.data.remote.service

import com.dalnoren.TrackingServiceGrpcKt.TrackingServiceCoroutineStub
import com.dalnoren.TrackingServiceProto.TrackRequest
import com.dalnoren.TrackingServiceProto.TrackResponse
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient
import com.dalnoren.trackRequest

internal open class TrackingService(private val grpcClient: OctopusGrpcClient) {

    private val serviceStub: TrackingServiceCoroutineStub by lazy {
        TrackingServiceCoroutineStub(grpcClient.unaryChannel)
    }

    suspend fun track(events: List<TrackRequest.Event>): TrackResponse {
        // All events go into a single request in list order; an empty list still makes the call.
        val request = trackRequest { this.events.addAll(events) }
        return serviceStub.track(request)
    }
}
