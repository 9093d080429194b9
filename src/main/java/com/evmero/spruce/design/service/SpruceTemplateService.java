/*
 * Contract the template controller calls to read and change template records; only update declares
 * BusinessException, which the implementation throws for an unknown id.
 */
package com.evmero.spruce.design.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.spruce.design.model.SpruceTemplate;

import java.util.List;

public interface SpruceTemplateService {

    public SpruceTemplate findOne(String id);

    public List<SpruceTemplate> findAll();

    public SpruceTemplate addNew(SpruceTemplate st);

    public SpruceTemplate update(SpruceTemplate st) throws BusinessException;

    public void remove(String id);
}
