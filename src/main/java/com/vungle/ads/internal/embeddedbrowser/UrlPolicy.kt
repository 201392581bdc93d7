/*
 * Pairs two optional URL patterns, an allow pattern and a fallback, for evaluatePolicy.
 */
package com.vungle.ads.internal.embeddedbrowser

internal class UrlPolicy(val allowRegex: Regex?, val fallbackRegex: Regex?)
