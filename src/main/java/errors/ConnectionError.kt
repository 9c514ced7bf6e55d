package errors

import app.media.ApiConnectException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Why a connection to a server failed, as the servers screen explains it. [of] sorts a failure
 * from the client factory: timeouts, other I/O failures, server errors (HTTP 5xx) and API
 * failures (no address, unreadable reply).
 */
class ConnectionError(val connectionErrorType: Reason, cause: Throwable?) : Exception(cause) {

    enum class Reason { NETWORK_ERROR, TIMEOUT_ERROR, API_ERROR, SERVER_ERROR, BAD_CREDENTIALS, BAD_URL, NOT_AVAILABLE, UNKNOWN }

    companion object {
        @JvmStatic
        fun of(error: Throwable): ConnectionError {
            if (error is ConnectionError) return error
            val reason = when {
                error is ApiConnectException && error.statusCode == 2 -> Reason.BAD_CREDENTIALS
                error is ApiConnectException && error.statusCode == 4 -> Reason.API_ERROR
                error is SocketTimeoutException || error.cause is SocketTimeoutException -> Reason.TIMEOUT_ERROR
                error is retrofit2.HttpException && error.code() >= 500 -> Reason.SERVER_ERROR
                error is retrofit2.HttpException -> Reason.API_ERROR
                error is ApiConnectException -> Reason.NETWORK_ERROR
                error is IOException -> Reason.NETWORK_ERROR
                else -> Reason.UNKNOWN
            }
            return ConnectionError(reason, error)
        }
    }
}

/**
 * Why the server editor's connection check failed: wrong login or password (2), no usable
 * address (4), or the server not reachable (any other failure, 5).
 */
val ApiConnectException.reason: ConnectionError.Reason
    get() = when (statusCode) {
        2 -> ConnectionError.Reason.BAD_CREDENTIALS
        4 -> ConnectionError.Reason.BAD_URL
        5 -> ConnectionError.Reason.NOT_AVAILABLE
        else -> ConnectionError.Reason.UNKNOWN
    }
