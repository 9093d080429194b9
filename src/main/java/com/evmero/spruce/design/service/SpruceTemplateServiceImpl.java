/*
 * Implements the template service over SpruceTemplateRepository, with each method in its own
 * transaction. New records get the next sortNumber after the current maximum, and findAll sorts by
 * that number in ascending order, so the list follows the order in which templates were added.
 */
package com.evmero.spruce.design.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.spruce.design.model.SpruceTemplate;
import com.evmero.spruce.design.repository.SpruceTemplateRepository;

import java.util.List;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Singleton
public class SpruceTemplateServiceImpl implements SpruceTemplateService {

    @Autowired
    private SpruceTemplateRepository spruceTemplateRepository;

    @Transactional
    @Override
    public List<SpruceTemplate> findAll() {
        return spruceTemplateRepository.findAll(new Sort(Sort.Direction.ASC, "sortNumber"));
    }

    public SpruceTemplateRepository getSpruceTemplateRepository() {
        return spruceTemplateRepository;
    }

    public void setSpruceTemplateRepository(SpruceTemplateRepository spruceTemplateRepository) {
        this.spruceTemplateRepository = spruceTemplateRepository;
    }

    @Transactional
    @Override
    public SpruceTemplate addNew(SpruceTemplate st) {
        // Called on the incoming entity before saving, as update() does, so the stored
        // templatePath comes from the submitted fields.
        st.updateTemplatePath();
        Integer sn = this.spruceTemplateRepository.findMaxSortNumber();

        // Null means the table is empty, so the first template gets 0; otherwise the maximum plus
        // one, so a maximum of 4 gives 5.
        if (sn == null) {
            sn = 0;
        } else {
            sn++;
        }

        st.setSortNumber(sn);
        this.spruceTemplateRepository.save(st);

        return st;
    }

    @Transactional
    @Override
    public SpruceTemplate update(SpruceTemplate st) throws BusinessException {
        // Loads the stored record and copies only the name and the recomputed templatePath onto
        // it, so sortNumber and any other stored fields keep their values.
        SpruceTemplate temp = this.spruceTemplateRepository.findOne(st.getId());

        if (temp == null) {
            throw BusinessException.DATA_NOT_FOUND;
        }

        temp.setName(st.getName());
        // Recomputed on the incoming object rather than on temp, so the path reflects the
        // submitted fields, not the stored ones.
        st.updateTemplatePath();
        temp.setTemplatePath(st.getTemplatePath());
        this.spruceTemplateRepository.save(temp);

        return temp;
    }

    @Transactional
    @Override
    public void remove(String id) {
        this.spruceTemplateRepository.delete(id);
    }

    @Transactional
    @Override
    public SpruceTemplate findOne(String id) {
        return this.spruceTemplateRepository.findOne(id);
    }


}
