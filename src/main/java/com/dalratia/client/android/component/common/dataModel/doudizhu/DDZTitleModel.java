/*
 * Title row model whose single getter returns its title text as a CharSequence.
 */
package com.dalratia.client.android.component.common.dataModel.doudizhu;

public interface DDZTitleModel extends DouDiZhuBaseModel {
    CharSequence getTitleText();
}
