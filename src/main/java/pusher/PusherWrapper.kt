package pusher

/**
 * The app's real-time channels ("event-<id>", "user-<id>"). The push server cannot be had here and nothing in this
 * app subscribes to a channel, so leaving one has nothing to close.
 */
class PusherWrapper {
    fun unsubscribe(channel: String) {}
}
