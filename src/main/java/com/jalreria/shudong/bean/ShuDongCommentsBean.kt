/*
 * Immutable record of a comment's content, creation time, ids and author fields, compared by value
 * as a data class.
 */
package com.jalreria.shudong.bean

data class ShuDongCommentsBean(
    val content: String,
    val created_at: String,
    val id: Int,
    val posts_id: Int,
    val user_header_img: String,
    val user_id: Int,
    val user_name: String,
    val user_sex: Int
)
