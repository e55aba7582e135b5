// A stand-in for the event platform's REST server, which cannot be had here: it serves the MeetingApi and auth
// paths that the app's jobs call, from in-memory state seeded from seed.json, and changes that state as the
// real server would. Start: see README ("The stub backend").
package com.quaderel.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubBackend(port: Int = 0) {

    /** A request as a route sees it: path parameters, query, JSON body and headers. */
    class Call(val params: List<String>, val query: Map<String, List<String>>, val body: JsonElement?, val exchange: HttpExchange) {
        /** A form-encoded body's fields, or the query's. */
        val form: Map<String, String> get() = query.mapValues { it.value.first() }
        fun int(i: Int) = params[i].toInt()
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    }

    class Reply(val status: Int, val body: Any?)

    private class Route(val method: String, val path: Regex, val handler: (Call) -> Reply)

    /**
     * All data lives in this one in-memory object: it is re-read from seed.json each time a
     * StubBackend is built, and the routes change it in place. A stopped and restarted stub
     * therefore starts again from the seed, while the real server keeps the changes that requests
     * make.
     */
    val state: JsonObject = JsonParser.parseString(
        StubBackend::class.java.getResource("/seed.json")!!.readText()).asJsonObject
    private val routes = ArrayList<Route>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        get("events/(\\d+)") { c -> event(c.int(0))?.let { ok(it) } ?: notFound() }
        get("events/(\\d+)/components") { c -> ok(list("components").filter { it.asJsonObject["event_id"].asInt == c.int(0) }) }
        post("events/(\\d+)/components/(\\d+)/treasure_hunt/([^/]+)") { c -> scanTreasure(c) }
        get("events/(\\d+)/event_coupon/([^/]+)") { c -> scanCoupon(c) }
        post("events/(\\d+)/event_coupon/exhibitor/(\\d+)/([^/]+)/redeem") { c -> redeemCoupon(c) }
        get("events/(\\d+)/badge/config") { c -> find("badge_configs", "event_id" to c.int(0))?.let { ok(it) } ?: notFound() }
        post("events/(\\d+)/checkin/reservation/(\\d+)") { c ->
            checkIn(find("event_tickets", "event_id" to c.int(0), "id" to c.int(1), "uuid" to c.body!!.asJsonObject["uuid"].asString))
        }
        post("events/(\\d+)/checkin/user/([^/]+)") { c ->
            val user = find("users", "id" to c.params[1]) ?: return@post notFound()
            if (user["hash"].asString != c.body!!.asJsonObject["hash"].asString) return@post Reply(422, error("check_in.invalid_hash", "Invalid code."))
            tickets(list("event_tickets").map { it.asJsonObject }.filter { it["event_id"].asInt == c.int(0) && it["user_id"].asString == user["id"].asString })
        }
        post("events/(\\d+)/checkout/event_ticket/([^/]+)") { c -> checkOut(find("event_tickets", "event_id" to c.int(0), "uuid" to c.params[1])) }
        get("events/(\\d+)/checkin/event_ticket_reservations") { c ->
            val query = c.query["search_query"]?.firstOrNull()
            ok(JsonObject().apply { add("data", JsonArray().apply {
                list("event_tickets").map { it.asJsonObject }.filter { it["event_id"].asInt == c.int(0) && it["uuid"].asString == query }.forEach { add(withUser(it)) }
            }) })
        }
        val session = "events/(\\d+)/check(?:in|out)/components/(\\d+)/agenda_sessions/(\\d+)"
        fun agendaTicket(c: Call) = find("agenda_tickets", "event_id" to c.int(0), "component_id" to c.int(1), "agenda_session_id" to c.int(2), "uuid" to c.params[3])
        get("$session/tickets/([^/]+)") { c -> agendaTicket(c)?.let { ok(withUser(it)) } ?: notFound() }
        post("$session/tickets/([^/]+)") { c ->
            if (c.exchange.requestURI.path.contains("/checkout/")) checkOut(agendaTicket(c)) else checkIn(agendaTicket(c))
        }
        get("$session/users/([^/]+)") { c ->
            tickets(list("agenda_tickets").map { it.asJsonObject }.filter {
                it["event_id"].asInt == c.int(0) && it["agenda_session_id"].asInt == c.int(2) && it["user_id"].asString == c.params[3]
            })
        }
        post("events/(\\d+)/check_access_code") { c ->
            val event = event(c.int(0)) ?: return@post notFound()
            if (event["access_code"]?.asString == c.header("AccessCode")) ok() else Reply(422, error("events.access_code_invalid", "Wrong access code."))
        }
        post("events/(\\d+)/join") { c -> join(c) }
        post("events/(\\d+)/user/request_join_to_event") { c ->
            val user = userId(c) ?: return@post Reply(401, error("auth.unauthorized", "Sign in first."))
            (event(c.int(0)) ?: return@post notFound()).getAsJsonArray("join_requests").add(user)
            ok()
        }
        get("events/(\\d+)/consents") { c -> ok(list("consents").filter { it.asJsonObject["event_id"].asInt == c.int(0) }) }
        post("auth/login") { c ->
            val user = list("users").map { it.asJsonObject }.firstOrNull { it["email"].asString == c.form["email"] && it["password"].asString == c.form["password"] }
                ?: return@post Reply(422, error("auth.invalid_credentials", "Wrong e-mail or password."))
            val token = "token-" + user["id"].asString.removePrefix("u-")
            state.getAsJsonObject("tokens").addProperty(token, user["id"].asString)
            ok(JsonObject().apply { addProperty("access_token", token); addProperty("refresh_token", "refresh-$token"); add("user_id", user["id"]) })
        }
        get("current_user") { c -> userId(c)?.let { id -> ok(find("users", "id" to id)) } ?: Reply(401, error("auth.unauthorized", "Sign in first.")) }
        fun signedIn(c: Call, reply: (String) -> Reply) = userId(c)?.let(reply) ?: Reply(401, error("auth.unauthorized", "Sign in first."))
        fun mine(name: String, id: String) = list(name).map { it.asJsonObject }.filter { it["user_id"].asString == id }
        get("friends/pending") { c -> signedIn(c) { id -> ok(JsonObject().apply { add("invitations", JsonArray().apply { mine("friend_invitations", id).forEach(::add) }) }) } }
        post("friends") { c -> signedIn(c) { id ->
            val friend = c.form["user_identity_token"] ?: return@signedIn Reply(422, error("friends.missing_user", "Who?"))
            find("users", "id" to friend) ?: return@signedIn notFound()
            state.getAsJsonArray("friend_invitations").add(JsonObject().apply { addProperty("user_id", friend); addProperty("from", id) })
            ok(JsonObject())
        } }
        get("inbox/my_threads") { c -> signedIn(c) { id -> ok(JsonObject().apply { add("threads", JsonArray().apply { mine("inbox_threads", id).forEach(::add) }) }) } }
        get("notifications") { c -> signedIn(c) { id -> ok(JsonObject().apply { add("notifications", JsonArray().apply { mine("notifications", id).forEach(::add) }) }) } }
        route("DELETE", "events/(\\d+)/leave") { c -> signedIn(c) { id ->
            (event(c.int(0)) ?: return@signedIn notFound()).getAsJsonArray("attendees").remove(com.google.gson.JsonPrimitive(id))
            ok()
        } }
        get("events/(\\d+)/components/(\\d+)/banners") { c -> ok(list("banners").filter { it.asJsonObject["component_id"].asInt == c.int(1) }) }
        get("events/(\\d+)/consents/missing") { c -> signedIn(c) { id ->
            val given = list("given_consents").map { it.asJsonObject }.filter { it["user_id"].asString == id }.map { it["consent_id"].asInt }
            ok(list("consents").filter { it.asJsonObject["event_id"].asInt == c.int(0) && it.asJsonObject["id"].asInt !in given })
        } }
        post("consents") { c -> signedIn(c) { id -> give(id, accepted(c)); ok() } }
        post("events/(\\d+)/attendance/agenda_sessions") { c -> signedIn(c) { id ->
            c.body!!.asJsonObject.getAsJsonArray("agenda_session_ids").forEach { session ->
                state.getAsJsonArray("attendances").add(JsonObject().apply { addProperty("user_id", id); add("agenda_session_id", session) })
            }
            ok(JsonArray())
        } }
        post("auth/logout") { c -> signedIn(c) { _ ->
            state.getAsJsonObject("tokens").remove(c.header("Authorization")!!.removePrefix("Bearer "))
            ok(JsonObject().apply { addProperty("is_success", true) })
        } }
        post("auth/refresh") { c ->
            val old = c.body!!.asJsonObject["refresh_token"].asString.removePrefix("refresh-")
            val user = state.getAsJsonObject("tokens")[old]?.asString ?: return@post Reply(401, error("auth.unauthorized", "Sign in again."))
            val token = "$old-r"
            state.getAsJsonObject("tokens").addProperty(token, user)
            ok(JsonObject().apply { addProperty("access_token", token); addProperty("refresh_token", "refresh-$token") })
        }
        post("user/add_firebase_token") { c -> signedIn(c) { id ->
            state.getAsJsonArray("firebase_tokens").add(JsonObject().apply { addProperty("user_id", id); addProperty("token", c.form["firebase_token"]) })
            ok(JsonObject().apply { addProperty("is_success", true) })
        } }
        get("events/(\\d+)/components/(\\d+)/partner/categories") { c -> ok(list("partner_categories").filter { it.asJsonObject["component_id"].asInt == c.int(1) }) }
        server.createContext("/") { exchange -> synchronized(this) { serve(exchange) } }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    /** The signed-in user's id, from the bearer token. */
    fun userId(c: Call): String? = c.header("Authorization")?.removePrefix("Bearer ")?.let { state.getAsJsonObject("tokens")[it]?.asString }

    private fun find(name: String, vararg keys: Pair<String, Any>) = list(name).map { it.asJsonObject }
        .firstOrNull { item -> keys.all { (key, value) -> item[key]?.asString == value.toString() } }

    /** A ticket as the app reads it: with its user. */
    private fun withUser(ticket: JsonObject) = ticket.deepCopy().apply { add("user", find("users", "id" to ticket["user_id"].asString)) }

    /** A user's tickets; the server answers "not found" when the user has none there. */
    private fun tickets(found: List<JsonObject>) = if (found.isEmpty()) notFound() else ok(found.map(::withUser))

    private fun checkIn(ticket: JsonObject?): Reply = when {
        ticket == null -> notFound()
        ticket["checked_in"].asBoolean -> Reply(422, error("check_in.user_has_already_checked_in", "Already checked in."))
        else -> ok(withUser(ticket.apply { addProperty("checked_in", true) }))
    }

    private fun checkOut(ticket: JsonObject?): Reply = ticket?.let { ok(withUser(it.apply { addProperty("checked_in", false) })) } ?: notFound()

    /** Attending: the event's required consents must be given and, on a whitelisted event, the user listed. */
    private fun join(c: Call): Reply {
        val user = userId(c) ?: return Reply(401, error("auth.unauthorized", "Sign in first."))
        val event = event(c.int(0)) ?: return notFound()
        val given = accepted(c)
        val required = list("consents").map { it.asJsonObject }.filter { it["event_id"].asInt == event["id"].asInt && it["required"].asBoolean }.map { it["id"].asInt }
        if (!given.containsAll(required)) return Reply(422, error("events.consents_required", "Accept the event's consents."))
        if (event["whitelist"]?.asBoolean == true && event.getAsJsonArray("whitelisted").none { it.asString == user })
            return Reply(422, error("events.whitelist_required", "Only invited people can join."))
        event.getAsJsonArray("attendees").add(user)
        give(user, given)
        return ok()
    }

    /** The ids of the consents a request's body accepts. */
    private fun accepted(c: Call) =
        c.body?.asJsonObject?.getAsJsonArray("consents").orEmpty().map { it.asJsonObject }.filter { it["value"].asBoolean }.map { it["id"].asInt }

    private fun give(user: String, consents: List<Int>) = consents.forEach { id ->
        state.getAsJsonArray("given_consents").add(JsonObject().apply { addProperty("user_id", user); addProperty("consent_id", id) })
    }

    private fun JsonArray?.orEmpty() = this ?: JsonArray()

    private fun scanTreasure(c: Call): Reply {
        val treasure = find("treasures", "event_id" to c.int(0), "component_id" to c.int(1), "uuid" to c.params[2]) ?: return notFound()
        val finder = userId(c) ?: "anonymous"
        val found = treasure.getAsJsonArray("found_by")
        if (found.any { it.asString == finder }) return Reply(422, error("treasure_hunt.already_found", "You have already found this treasure."))
        found.add(finder)
        return ok(JsonObject().apply { add("id", treasure["id"]); add("name", treasure["name"]) })
    }

    private fun scanCoupon(c: Call): Reply {
        val coupon = find("coupons", "event_id" to c.int(0), "uuid" to c.params[1]) ?: return notFound()
        if (list("exhibitors").none { it.asJsonObject["user_id"]?.asString == userId(c) && it.asJsonObject["event_id"].asInt == c.int(0) })
            return Reply(422, error("event_coupons.exhibitor_not_authorized_to_scan", "You cannot scan coupons at this event."))
        return ok(coupon)
    }

    private fun redeemCoupon(c: Call): Reply {
        val coupon = find("coupons", "event_id" to c.int(0), "uuid" to c.params[2]) ?: return notFound()
        val exhibitor = c.params[1]
        if (coupon.getAsJsonArray("exhibitor_ids").none { it.asString == exhibitor })
            return Reply(422, error("event_coupons.not_authorized_to_scan_coupon", "This coupon is not yours to redeem."))
        val redeemed = coupon.getAsJsonArray("redeemed_by")
        if (redeemed.any { it.asString == exhibitor }) return Reply(422, error("event_coupons.already_used", "Already used."))
        redeemed.add(exhibitor)
        return ok()
    }

    fun list(name: String): List<JsonElement> = state.getAsJsonArray(name).toList()
    fun event(id: Int) = list("events").firstOrNull { it.asJsonObject["id"].asInt == id }?.asJsonObject

    fun route(method: String, path: String, handler: (Call) -> Reply) = routes.add(Route(method, Regex(path), handler))
    fun get(path: String, handler: (Call) -> Reply) = route("GET", path, handler)
    fun post(path: String, handler: (Call) -> Reply) = route("POST", path, handler)

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/')
        val text = exchange.requestBody.readBytes().decodeToString()
        val form = if (exchange.requestHeaders.getFirst("Content-Type")?.contains("form") == true) "&$text" else ""
        val query = ((exchange.requestURI.rawQuery ?: "") + form).split('&').filter { it.isNotEmpty() }
            .map { it.substringBefore('=').decode() to it.substringAfter('=', "").decode() }
            .groupBy({ it.first }, { it.second })
        val body = if (text.isBlank()) null else runCatching { JsonParser.parseString(text) }.getOrNull()
        val reply = routes.firstNotNullOfOrNull { r ->
            r.path.matchEntire(path)?.takeIf { r.method == exchange.requestMethod }
                ?.let { r.handler(Call(it.groupValues.drop(1), query, body, exchange)) }
        } ?: notFound()
        val bytes = (reply.body?.let { if (it is JsonElement) it.toString() else Gson().toJson(it) } ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")

    companion object {
        fun ok(body: Any? = null) = Reply(200, body)
        fun notFound() = Reply(404, error("not_found", "Not found"))
        fun error(code: String, message: String) =
            JsonObject().apply { add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("code", code); addProperty("message", message) }) }) }

        @JvmStatic
        fun main(args: Array<String>) {
            val backend = StubBackend(args.firstOrNull()?.toInt() ?: 8088).start()
            println("Stub backend at ${backend.url}")
        }
    }
}
