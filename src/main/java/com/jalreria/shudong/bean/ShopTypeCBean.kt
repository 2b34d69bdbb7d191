/*
 * Leaf tier of the shop type tree, with no subs list.
 */
package com.jalreria.shudong.bean

data class ShopTypeCBean(
    val icon: String,
    val id: Int,
    val name: String,
    val pid: Int
): BaseBean()
