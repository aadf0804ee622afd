/*
 * Holds a search reply body: an integer cod and a UserData list.
 */
package com.fennovio.curiousapp.api.response

import com.fennovio.curiousapp.api.response.model.UserData

data class SearchResponse(val cod: Int, val results: List<UserData>)
