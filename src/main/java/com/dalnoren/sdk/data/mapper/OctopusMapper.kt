package com.dalnoren.sdk.data.mapper

/** Marks the classes that convert between the gRPC, local (entity/data) and domain forms. */
internal interface OctopusMapper
