/*
 * Middle tier of the shop type tree; subs holds its ShopTypeCBean children.
 */
package com.jalreria.shudong.bean

data class ShopTypeBBean(
    val icon: String,
    val id: Int,
    val name: String,
    val pid: Int,
    val subs: MutableList<ShopTypeCBean>
): BaseBean()
