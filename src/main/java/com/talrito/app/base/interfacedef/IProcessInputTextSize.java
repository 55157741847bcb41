package com.talrito.app.base.interfacedef;

/**
 * 功能描述: 用来处理输入文字的多少 <br>
 * */
public interface IProcessInputTextSize {
	/** 去除文本中多出的部分 */
	public void removeExcessCharacters();

	/** 清空 */
	public void clearInputCharacters();
}
