package app.wear

/** A watch's payload of server ids to names (ARG_WEAR_SERVER_CONNECTED), as Gson reads it. */
class WearSyncPayload : HashMap<Long, String>()

/** The same payload, under the name the wear service reads it by. */
typealias LongToString = WearSyncPayload
