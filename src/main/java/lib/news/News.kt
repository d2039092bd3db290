/*
 * Plain holder for one news item as returned by the news API.
 */
package lib.news

class News(val _id: String, val title: String, val desc: String, val image: String, val category: String)
