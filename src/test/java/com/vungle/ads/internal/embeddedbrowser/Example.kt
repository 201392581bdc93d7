package com.vungle.ads.internal.embeddedbrowser

// Example: runs each URL helper on the URLs given, under the patterns -Dallow and -Dfallback.
fun main(args: Array<String>) {
    val policy = UrlPolicy(System.getProperty("allow")?.let(::Regex), System.getProperty("fallback")?.let(::Regex))
    for (url in args) {
        println(
            "$url: check=${checkUrl(url)} aboutBlank=${isAboutBlank(url)} redacted=${redactUrl(url)} " +
                "normalized=${url.normalizeUrl()} matchesFirst=${matchesUrl(args[0], url)} policy=${evaluatePolicy(url, policy)}"
        )
    }
}
