/*
 * Models an API call's outcome as a value, an error with a code and message, or a thrown
 * exception. The helpers act only on the matching case and return the others unchanged, and the
 * on* helpers return the same instance so calls can be chained.
 */
package com.solritix.app.data.remote

/**
 * Sealed class for handling API responses
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    
    data class Error(
        val code: Int,
        val message: String,
        val errors: Map<String, List<String>>? = null
    ) : ApiResult<Nothing>()
    
    data class Exception(val throwable: Throwable) : ApiResult<Nothing>()
    
    val isSuccess: Boolean get() = this is Success
    
    fun getOrNull(): T? = (this as? Success)?.data
    
    /**
     * An Error becomes an ApiException with the same code and message, and its errors map is not
     * carried over.
     */
    fun getOrThrow(): T = when (this) {
        is Success -> data
        is Error -> throw ApiException(code, message)
        is Exception -> throw throwable
    }
    
    /**
     * Error and Exception are ApiResult<Nothing>, so the same instance fits ApiResult<R> without
     * being rebuilt.
     */
    inline fun <R> map(transform: (T) -> R): ApiResult<R> = when (this) {
        is Success -> Success(transform(data))
        is Error -> this
        is Exception -> this
    }
    
    inline fun onSuccess(action: (T) -> Unit): ApiResult<T> {
        if (this is Success) action(data)
        return this
    }
    
    inline fun onError(action: (Error) -> Unit): ApiResult<T> {
        if (this is Error) action(this)
        return this
    }
    
    inline fun onException(action: (Throwable) -> Unit): ApiResult<T> {
        if (this is Exception) action(throwable)
        return this
    }
}
