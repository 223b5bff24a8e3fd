/*
 * Wraps one gRPC call that fetches the API key configuration through a coroutine stub on the
 * client's unary channel.
 */
package com.dalnoren.sdk.data.remote.service

import com.dalnoren.ApiKeyServiceGrpcKt
import com.dalnoren.ApiKeyServiceProto
import com.dalnoren.empty
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient

/**
 * API Key service gRPC wrapper.
 */
internal open class ApiKeyService(
    private val grpcClient: OctopusGrpcClient
) {
    
    /**
     * This is built on first use, so creating the service does not read grpcClient.unaryChannel.
     */
    private val serviceStub by lazy {
        ApiKeyServiceGrpcKt.ApiKeyServiceCoroutineStub(grpcClient.unaryChannel)
    }

    /**
     * Gets the API key configuration.
     */
    suspend fun getConfig(): ApiKeyServiceProto.GetConfigResponse {
        return serviceStub.getConfig(empty {})
    }
}
