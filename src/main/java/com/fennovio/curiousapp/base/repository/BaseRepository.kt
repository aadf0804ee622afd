package com.fennovio.curiousapp.base.repository

import com.fennovio.curiousapp.other.ResultOf

import retrofit2.Response

open class BaseRepository {

    // if successful with a body, creates Success. A missing body creates Failure wrapping NULL_POINTER_EXCEPTION,
    // an unsuccessful response creates Failure wrapping NETWORK_EXCEPTION
    fun <T : Any> makeResultOf(response: Response<T>): ResultOf<T> {
        // A successful status with a null body, such as 204, still yields Failure, so callers
        // never get a Success with no value.
        return if (response.isSuccessful) {
            response.body()?.let {
                ResultOf.Success(value = it)
            } ?: ResultOf.Failure(Throwable(NULL_POINTER_EXCEPTION))
        } else {
            ResultOf.Failure(Throwable(NETWORK_EXCEPTION))
        }
    }

    companion object {
        private const val NULL_POINTER_EXCEPTION = "NULL_POINTER_THROWABLE"
        private const val NETWORK_EXCEPTION = "NETWORK_THROWABLE"
    }
}
