package com.vungle.ads.internal.embeddedbrowser

import java.net.URI

internal fun matchesUrl(target: String?, current: String?): Boolean {
    if (target == null || current == null) return false
    if (target == current) return true

    val normalizedTarget = target.normalizeUrl() ?: return false
    // If this fails to parse while the target parsed, the comparison yields false.
    val normalizedCurrent = current.normalizeUrl()

    return normalizedTarget == normalizedCurrent
}

/**
 * Matches "about:blank" in any letter case, alone or followed by '#' or '?'. "about:blankx" does
 * not match.
 */
internal fun isAboutBlank(url: String): Boolean = url.regionMatches(0, "about:blank", 0, 11, ignoreCase = true) && (url.length == 11 || url[11] == '#' || url[11] == '?')

/**
 * Validates a URL string and returns an error code.
 * 
 * @param url The URL string to validate
 * @return 0 if valid, 1 for null or empty input, 2 for an unparsable URL or a missing host,
 * 3 for a scheme other than http or https
 */
internal fun checkUrl(url: String?): Int {
    if (url.isNullOrEmpty()) return 1
    val uri = runCatching { URI(url) }.getOrNull() ?: return 2
    val scheme = uri.scheme?.lowercase()
    if (scheme != "http" && scheme != "https") {
        return 3
    }
    // Host must be present and non-empty
    if (uri.host.isNullOrEmpty()) {
        return 2
    }
    return 0
}

/**
 * Validates a URL string.
 * Only HTTP(S) URLs with host are considered valid.
 * This is a convenience wrapper around [checkUrl].
 */
internal fun isValidUrl(url: String?): Boolean = checkUrl(url) == 0

internal fun redactUrl(url: String?): String {
    if (url == null) return "null"
    if (url == "about:blank") return url

    if (!url.contains("://")) {
        return url.substringBefore(':') + ":<redacted>"
    }

    val scheme = url.substringBefore("://")
    val afterScheme = url.substringAfter("://")

    val authority = afterScheme.substringBefore('/').substringBefore('?').substringBefore('#')

    // Cutting at the last '@' drops any user info.
    val hostAndPort = authority.substringAfterLast('@')

    return "$scheme://$hostAndPort"
}

/**
 * Normalizes a URL string for equality comparison.
 * - Converts scheme/host to lowercase.
 * - Removes default ports (80 for http, 443 for https).
 * - Removes trailing slashes from the path.
 * - Preserves query string (returns null if parsing fails).
 */
internal fun String.normalizeUrl(): String? {
    return try {
        val uri = URI(this).normalize()
        val scheme = uri.scheme?.lowercase()
        if (uri.isOpaque) return "$scheme:${uri.schemeSpecificPart}"
        val host = (uri.host ?: uri.authority)?.lowercase() ?: ""
        val isDefaultPort = (scheme == "https" && uri.port == 443) || (scheme == "http" && uri.port == 80)
        val portPart = if (uri.port != -1 && !isDefaultPort) ":${uri.port}" else ""
        val path = (uri.path ?: "").trimEnd('/')
        // The fragment is never appended, so "#x" does not affect equality.
        val queryPart = uri.query?.let { "?$it" } ?: ""

        "$scheme://$host$portPart$path$queryPart"
    } catch (e: Exception) {
        null
    }
}

internal fun evaluatePolicy(
    url: String,
    policy: UrlPolicy
): UrlResult = when {
    // Checked before validity, so "about:blank" is reported as Blocked rather than Invalid.
    isAboutBlank(url) -> UrlResult.Blocked
    !isValidUrl(url) -> UrlResult.Invalid
    policy.allowRegex?.containsMatchIn(url) == true -> UrlResult.Allowed
    // When an allow pattern is set, it alone decides, and the fallback pattern is never consulted.
    policy.allowRegex != null -> UrlResult.Blocked
    policy.fallbackRegex?.containsMatchIn(url) == true -> UrlResult.Allowed
    else -> UrlResult.Blocked
}
