/*
 * Three outcomes that evaluatePolicy returns for a URL under a UrlPolicy.
 */
package com.vungle.ads.internal.embeddedbrowser

internal enum class UrlResult { Allowed, Blocked, Invalid }
