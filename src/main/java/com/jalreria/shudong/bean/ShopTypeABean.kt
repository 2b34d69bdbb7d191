/*
 * Top tier of a three-level shop type tree; subs holds its ShopTypeBBean children.
 */
package com.jalreria.shudong.bean

data class ShopTypeABean(
    val icon: String,
    val id: Int,
    val name: String,
    val pid: Int,
    val subs: MutableList<ShopTypeBBean>
): BaseBean()
