/*
 * Holds the list of words returned in a word blacklist reply.
 */
package com.fennovio.curiousapp.api.response

data class WordBlacklistResponse(val words: List<String>)
