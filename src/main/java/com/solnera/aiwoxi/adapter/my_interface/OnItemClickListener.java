/*
 * Callback that WashRoomTypeAdapter calls on a row click once a listener is set.
 */
package com.solnera.aiwoxi.adapter.my_interface;

/*列表item被点击时回调，参数为item位置*/
public interface OnItemClickListener {
    void onItemClick(int pos);
}
