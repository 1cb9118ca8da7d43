// Stand-in for Bigkoo's ConvenientBanner OnItemClickListener: told which page (its index in the
// data) was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
