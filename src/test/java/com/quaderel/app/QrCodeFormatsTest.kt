/*
 * Checks the string helpers of QrCodeParser and DeepLinkParser, and the link extension functions,
 * on sample links as plain JUnit tests that run without Robolectric.
 */
package com.quaderel.app

import deeplink.DeepLinkParser
import deeplink.QrCodeParser
import deeplink.currentEventLinkType
import deeplink.currentEventLinkUserUuid
import deeplink.isCurrentEventUserLink
import deeplink.normalizeDeepLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class QrCodeFormatsTest {

    @Test
    fun deepLinksAndNormalizing() {
        assertEquals("quaderel://users/u1/h1", QrCodeParser.normalize(" https://quaderel.app/users/u1/h1/ "))
        assertTrue(QrCodeParser.isDeepLink("quaderel://users/u1/h1"))
        assertTrue(DeepLinkParser.isDeepLink("quaderel://users/u1/h1"))
        // A user deep link needs both a uuid and a hash; with only the uuid it is rejected.
        assertFalse(DeepLinkParser.isDeepLink("quaderel://users/u1"))
        assertEquals("u1", DeepLinkParser.extractUuid("quaderel://users/u1/h1"))
        assertEquals("h1", DeepLinkParser.extractHash("quaderel://users/u1/h1"))
        // The shape checked is events_<id>/<type>/<id>/<value>, so a wrong first segment or a
        // missing last segment fails.
        assertTrue(QrCodeParser.isValidLink("events_7/event_coupon/7/c1"))
        assertFalse(QrCodeParser.isValidLink("x/event_coupon/7/c1"))
        assertFalse(QrCodeParser.isValidLink("events_7/event_coupon/7"))
        val current = "quaderel://current_event/users/u1/profile".normalizeDeepLink()
        assertTrue(current.isCurrentEventUserLink())
        assertEquals("u1", current.currentEventLinkUserUuid())
        assertEquals("profile", current.currentEventLinkType())
    }

    @Test
    fun segmentReaders() {
        val treasure = "events_7/treasure_hunt_component/73/gold"
        // In events_7/treasure_hunt_component/73/gold, id reads the third segment, 73, and eventId
        // reads events_7; the singular event_7 gives null.
        assertEquals(73, QrCodeParser.id(treasure))
        assertEquals(7, QrCodeParser.eventId(treasure))
        assertNull(QrCodeParser.eventId("event_7/treasure_hunt_component/73/gold"))
        assertTrue(QrCodeParser.isCoupon("events_7/event_coupon/7/c1"))
        // A coupon needs a numeric third segment, so seven is rejected.
        assertFalse(QrCodeParser.isCoupon("events_7/event_coupon/seven/c1"))
        assertEquals("c1", QrCodeParser.uuid("events_7/event_coupon/7/c1"))
        assertTrue(QrCodeParser.isEventTicket("events_7/ticket_reservation/42/t1"))
        assertFalse(QrCodeParser.isEventTicket("events_7/agenda_ticket/42/t1"))
        assertTrue(QrCodeParser.isAgendaTicket("events_7/agenda_ticket/42/t1"))
        // Event user links carry the event id, the uuid and the hash; without the hash isUserLink
        // is false, and hashOrType reads the last segment.
        val user = "events_7/users/7/u1/h1"
        assertTrue(QrCodeParser.isUserLink(user))
        assertFalse(QrCodeParser.isUserLink("events_7/users/7/u1"))
        assertEquals("u1", QrCodeParser.uuid(user))
        assertEquals("h1", QrCodeParser.hashOrType(user))
    }
}
