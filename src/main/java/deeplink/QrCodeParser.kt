package deeplink

/**
 * The app's QR code and deep-link formats, in one place (listed in the README).
 * A code is a path of "/"-separated segments; deep links start with [SCHEME] (or the web form [WEB]), which
 * [QrCodeParser.normalize] turns into the scheme form.
 * - event-scoped codes: `events_<eventId>/<kind>/<id>/<uuid>[/<hash or type>]`, kind one of
 *   `treasure_hunt_component` (id = component), `event_coupon` (id = event), `ticket_reservation` and
 *   `agenda_ticket` (id = reservation), `users` (id = event, then user uuid and hash or type);
 * - user deep links: `quaderel://users/<uuid>/<hash>`, and `quaderel://current_event/users/<uuid>/<type>`.
 */
object QrCodeParser {
    const val SCHEME = "quaderel://"
    const val WEB = "https://quaderel.app/"

    fun normalize(code: String): String = code.trim().trimEnd('/').let {
        if (it.startsWith(WEB)) SCHEME + it.removePrefix(WEB) else it
    }

    fun isDeepLink(normalized: String) = normalized.startsWith(SCHEME)

    /** A deep link, or an event-scoped code with at least its kind, id and uuid. */
    fun isValidLink(code: String): Boolean = normalize(code).let { isDeepLink(it) || segment(it, 3) != null && eventId(it) != null }

    fun segment(code: String, index: Int): String? = code.split("/").getOrNull(index)?.takeIf { it.isNotEmpty() }

    /** The event id of segment 0, `events_<id>`. */
    fun eventId(code: String): Int? = segment(code, 0)?.removePrefix("events_")?.takeIf { segment(code, 0)!!.startsWith("events_") }?.toIntOrNull()

    fun id(code: String): Int? = segment(code, 2)?.toIntOrNull()

    fun isKind(code: String, kind: String) = segment(code, 1) == kind && id(code) != null && segment(code, 3) != null

    /** Segment 3: a coupon's or ticket's uuid, or a user link's user uuid. */
    fun uuid(code: String): String? = segment(code, 3)

    /** Segment 4 of a user link: its hash (check-in) or type (user actions). */
    fun hashOrType(code: String): String? = segment(code, 4)

    fun isUserLink(code: String) = isKind(code, "users") && hashOrType(code) != null
    fun isEventTicket(code: String) = isKind(code, "ticket_reservation")
    fun isAgendaTicket(code: String) = isKind(code, "agenda_ticket")
    fun isCoupon(code: String) = isKind(code, "event_coupon")
}

object DeepLinkParser {
    private val USER = Regex("${QrCodeParser.SCHEME}users/([^/]+)/([^/]+)")

    fun isDeepLink(link: String) = USER.matches(link)
    fun extractUuid(link: String): String? = USER.matchEntire(link)?.groupValues?.get(1)
    fun extractHash(link: String): String? = USER.matchEntire(link)?.groupValues?.get(2)
}

/** The link as a path, without the deep-link scheme. */
fun String.normalizeDeepLink(): String = QrCodeParser.normalize(this).removePrefix(QrCodeParser.SCHEME)

fun String.isCurrentEventUserLink() = startsWith("current_event/users/")
fun String.currentEventLinkUserUuid(): String? = QrCodeParser.segment(this, 2)
fun String.currentEventLinkType(): String? = QrCodeParser.segment(this, 3)
