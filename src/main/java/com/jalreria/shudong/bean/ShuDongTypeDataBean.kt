package com.jalreria.shudong.bean

/**
 * 数动页面 -----话题   ---beean
 * */

data class ShuDongTypeDataBean(
    var comment_num: String,
    val created_at: String,
    val goods_id: Int,
    val goods_name: String,
    val id: Int,
    var imgs: List<String>,
    var is_collection: Int,
    var is_follow: Int,
    val is_show: Int,
    var is_up: Int,
    val posts_cate_id: Int,
    val posts_cate_name: String,
    val share_num: String,
    val title: String,
    val type: Int,
    var up_num: String,
    val url: String,
    val user_header_img: String,
    val user_id: Int,
    val user_name: String,
    val content: String,
    val user_sex: Int,
    var position:Int,

    var position1:Int
):BaseBean()
