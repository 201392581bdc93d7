/*
 * Tests each URL helper by mapping sample inputs through it and comparing the results with
 * expected values, so the lists act as a spec of edge cases.
 */
package com.vungle.ads.internal.embeddedbrowser

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class UrlUtilsTest {
    @Test
    fun checkUrlGivesOneCodePerFault() {
        val urls = listOf("https://a.com/x", null, "", "http://a b", "http:///x", "ftp://a.com")
        // These cases give code 0 when valid, 1 for null or empty, 2 for a space or missing host,
        // and 3 for a non-http scheme.
        assertEquals(listOf(0, 1, 1, 2, 2, 3), urls.map(::checkUrl))
        assertEquals(listOf(true, false), listOf("http://a.com", "ftp://a.com").map(::isValidUrl))
    }

    @Test
    fun isAboutBlankTakesOnlyAnEndHashOrQuery() {
        assertEquals(
            listOf(true, true, true, false, false),
            listOf("about:blank", "ABOUT:Blank#x", "about:blank?x", "about:blankx", "about:bl").map(::isAboutBlank),
        )
    }

    @Test
    fun matchesUrlComparesNormalizedUrls() {
        // Case of the scheme and host, the default port, a trailing slash and the fragment are all
        // dropped before comparing.
        assertTrue(matchesUrl("HTTPS://Example.com:443/a/#top", "https://example.com/a"))
        assertTrue(matchesUrl("http://a.com:80/", "http://a.com"))
        assertFalse(matchesUrl("https://a.com:8443", "https://a.com"))
        assertFalse(matchesUrl("https://a.com/?q=1", "https://a.com/?q=2"))
        assertFalse(matchesUrl(null, "https://a.com"))
        // Two URLs that fail parsing give false rather than comparing as equal, as does a valid
        // URL against an invalid one.
        assertFalse(matchesUrl("http://a b", "http://a c"))
        assertFalse(matchesUrl("https://a.com", "http://a b"))
        assertFalse(matchesUrl("mailto:a@b.com", "mailto:c@d.com"))
        assertFalse(matchesUrl("http://a_b.com/x", "http://c_d.com/x"))
    }

    @Test
    fun redactUrlKeepsSchemeAndHostOnly() {
        assertEquals("https://host.com:8080", redactUrl("https://u:p@host.com:8080/p?q=1#f"))
        assertEquals("https://host.com", redactUrl("https://host.com?to=a@b.com"))
        assertEquals(listOf("null", "about:blank", "mailto:<redacted>"), listOf(null, "about:blank", "mailto:a@b.com").map(::redactUrl))
    }

    @Test
    fun evaluatePolicyFollowsItsOrder() {
        val all = Regex(".*")
        fun eval(url: String, allow: Regex?, fallback: Regex?) = evaluatePolicy(url, UrlPolicy(allow, fallback))
        assertEquals(UrlResult.Allowed, eval("https://a.com/x", Regex("a\\.com"), null))
        // about:blank is Blocked and ftp is Invalid even under match-everything patterns, so these
        // checks precede the regexes.
        assertEquals(UrlResult.Blocked, eval("about:blank", all, all))
        assertEquals(UrlResult.Invalid, eval("ftp://a.com", all, all))
        // An allow pattern that misses blocks even when the fallback would match; the fallback
        // decides only when allow is null.
        assertEquals(UrlResult.Blocked, eval("https://b.com", Regex("a\\.com"), all))
        assertEquals(UrlResult.Allowed, eval("https://b.com", null, all))
        assertEquals(UrlResult.Blocked, eval("https://b.com", null, Regex("a\\.com")))
    }
}
