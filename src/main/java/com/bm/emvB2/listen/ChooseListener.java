package com.bm.emvB2.listen;

import java.util.List;

/**
 * 获取选择后列表
 *
 */
public interface ChooseListener {

    /**
     * 选择成功
     */
    public void onChooseSucc(List<String> ops);

}
