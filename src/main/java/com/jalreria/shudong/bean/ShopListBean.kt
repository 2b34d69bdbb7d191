/*
 * Holds one shop list entry as immutable values; prices, counts and stock are Strings, while id,
 * is_sr and is_xql are Ints.
 */
package com.jalreria.shudong.bean

data class ShopListBean(
    val business_num: String,
    val business_price: String,
    val id: Int,
    val img: String,
    val is_pt: String,
    val is_sr: Int,
    val is_xql: Int,
    val name: String,
    val old_price: String,
    val price: String,
    val pt_price: String,
    val shop_num: String,
    val shop_price: String,
    val sr_price: String,
    val stock: String,
    val xql_price: String
)
