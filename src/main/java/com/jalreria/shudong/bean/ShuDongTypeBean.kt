package com.jalreria.shudong.bean

/**
 * 数动   话题
 * */
data class ShuDongTypeBean(
    val id:Int,
    val name:String
)
