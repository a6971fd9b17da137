/*
 * Declares a factory that produces holder objects of the generic type Holder.
 */
package com.velrara.weiaixing.ui.widget.banner;

/**
 * Description： ViewHolder创建
 */

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();

}
