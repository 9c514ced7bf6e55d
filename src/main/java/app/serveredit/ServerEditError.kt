package app.serveredit

/** What is wrong with the server typed into the editor. */
enum class ServerEditError {
    NAME_EMPTY,
    NAME_BUSY,
    EMPTY_URL,
    INVALID_URL,
}
