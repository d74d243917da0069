/*
 * Declares a distinct type with exactly the fields and accessors of CarStoreListVo, adding nothing
 * of its own.
 */
package com.bratetra.community.vo.cart;

public class GroupInfoVo extends CarStoreListVo{
}
