package com.evmero.spruce.content.service;

import com.evmero.spruce.content.model.MemberType;

import java.util.List;

/**
 * 会员类型的service接口
 */
public interface MemberTypeService {
	/**
	 * Description:列出所有的会员类型
	 *@return
	 */
	List<MemberType> listAll();
}
