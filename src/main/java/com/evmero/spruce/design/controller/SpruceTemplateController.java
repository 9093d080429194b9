/*
 * Serves the design module's template records and the JSP files behind them over HTTP. Create,
 * update and delete calls go to SpruceTemplateService, each wrapped by
 * ResponseMessage.handleException so that a result or a thrown exception becomes the response body
 * and is logged through the inherited logger. The page and theme-listing handlers start from the
 * web root of the ServletContext that Spring injects through setServletContext. They scan the
 * folder under Path.THEMES_PAGE for theme subfolders and for .jsp files inside one theme, and
 * isWithin keeps every scanned path beneath that folder.
 */
package com.evmero.spruce.design.controller;

import com.evmero.framework.business.BusinessHandler;
import com.evmero.framework.business.ResponseMessage;
import com.evmero.framework.support.ControllerSupport;
import com.evmero.framework.util.FileUtils;
import com.evmero.spruce.Path;
import com.evmero.spruce.design.model.SpruceTemplate;
import com.evmero.spruce.design.service.SpruceTemplateService;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "spruce/design/template")
public class SpruceTemplateController extends ControllerSupport implements ServletContextAware {


    /**
     * Accepts a file when its name ends in .jsp, compared case-insensitively, so Index.JSP passes
     * and page.jspx does not; only the name is checked, so a folder whose name ends in .jsp passes
     * too.
     */
    private static final FileFilter TEMPLATE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (pathname.getName().toLowerCase().endsWith(".jsp")) {
                return true;
            }

            return false;
        }
    };

    /**
     * Set by Spring through setServletContext; every filesystem lookup here begins at its real
     * path for "/".
     */
    private ServletContext servletContext;

    @Autowired
    private SpruceTemplateService spruceTemplateService;

    /**
     * Returns every stored template as JSON, ordered by ascending sortNumber in the service
     * implementation.
     */
    @RequestMapping(value = "list.json")
    @ResponseBody
    public List<SpruceTemplate> list() {
        return spruceTemplateService.findAll();
    }

    /**
     * 根据theme获取模板信息
     * @param theme 主题名称
     * @return 返回主题文件夹下的jsp模板列表
     */
    @RequestMapping(value = "theme/{themeId}/template.json")
    @ResponseBody
    public List<Map<String, String>> templates(
            @PathVariable(value = "themeId") String theme) {
        // An empty theme name, a path outside the themes folder, a missing theme or a
        // non-directory each return this list empty rather than an error.
        List<Map<String, String>> list = new ArrayList<>();
        if (theme == null || theme.equals("")) {
            return list;
        }

        // The theme name is joined directly onto the themes path; the check below then requires
        // the canonical result to lie strictly beneath the themes folder, so a name such as ../x
        // is rejected.
        String themesPath = this.servletContext.getRealPath("/") + Path.THEMES_PAGE;
        String path = themesPath + theme;
        File themeDir = new File(path);
        if (!isWithin(new File(themesPath), themeDir) || !themeDir.exists() || !themeDir.isDirectory()) {
            return list;
        }

        File[] templates = themeDir.listFiles(TEMPLATE_FILTER);
        for (File f : templates) {
            Map<String, String> temp = new HashMap<>();
            // Strips the extension after the last dot: page.jsp gives page as both id and name;
            // the filter guarantees that a dot exists.
            String t = f.getName().substring(0, f.getName().lastIndexOf("."));
            temp.put("id", t);
            temp.put("name", t);
            list.add(temp);
        }

        return list;
    }

    /**
     * 跳转编辑页面
     */
    @RequestMapping(value = "/new.html", method = RequestMethod.GET)
    public ModelAndView add(ModelAndView mv) throws Exception {
        // Shares its view with edit(); here no st object is added, so the view sees only the theme
        // folders.
        mv.setViewName("modules/spruce/design/template_edit");

        String path = this.servletContext.getRealPath("/");
        File[] themes = FileUtils.listSubDirectories(path + Path.THEMES_PAGE);
        mv.addObject("themes", themes);

        return mv;
    }

    @RequestMapping("/new.json")
    @ResponseBody
    public ResponseMessage<SpruceTemplate> addNew(SpruceTemplate st) {
        // The saved template, carrying the sortNumber the service assigned, becomes the message
        // payload.
        ResponseMessage<SpruceTemplate> rm = ResponseMessage.handleException(new BusinessHandler<SpruceTemplate>() {
            @Override
            public SpruceTemplate handle() throws Exception {
                return spruceTemplateService.addNew(st);
            }
        }, logger);

        return rm;
    }

    /**
     * 编辑页面
     * @param id 模板ID
     * @return 返回编辑页面单个模板数据
     */
    @RequestMapping(value = "/{id}/update.html", method = RequestMethod.GET)
    public ModelAndView edit(@PathVariable("id") String id, ModelAndView mv) {
        // Builds the same view as add(), plus the stored record and the .jsp names of its theme,
        // so the form can show both.
        SpruceTemplate st = this.spruceTemplateService.findOne(id);

        mv.setViewName("modules/spruce/design/template_edit");
        mv.addObject("st", st);
        String path = this.servletContext.getRealPath("/");
        File[] themes = FileUtils.listSubDirectories(path + Path.THEMES_PAGE);
        mv.addObject("themes", themes);

        // Same containment and directory checks as templates(); if the stored theme fails them,
        // the templates list stays empty.
        File themeDir = new File(path + Path.THEMES_PAGE + st.getThemeName());
        List<String> list = new ArrayList<>();
        if (isWithin(new File(path + Path.THEMES_PAGE), themeDir)
                && themeDir.exists() && themeDir.isDirectory()) {
            File[] templates = themeDir.listFiles(TEMPLATE_FILTER);
            for (File f : templates) {
                list.add(f.getName().substring(0, f.getName().lastIndexOf(".")));
            }
        }

        mv.addObject("templates", list);

        return mv;
    }

    @RequestMapping(value = "/{id}/update.json", method = RequestMethod.POST)
    @ResponseBody
    public ResponseMessage<SpruceTemplate> update(@PathVariable("id") String id, SpruceTemplate st) {
        // The id from the path replaces any id bound from the form, so the service looks up the
        // record named in the URL.
        st.setId(id);

        // Only name and the recomputed templatePath reach the stored record; the service ignores
        // other submitted fields.
        ResponseMessage<SpruceTemplate> rm = ResponseMessage.handleException(new BusinessHandler<SpruceTemplate>() {
            @Override
            public SpruceTemplate handle() throws Exception {
                return spruceTemplateService.update(st);
            }
        }, logger);

        return rm;
    }

    @RequestMapping("/{id}/delete.json")
    @ResponseBody
    public ResponseMessage<String> delete(@PathVariable("id") String id) {
        ResponseMessage<String> rm = ResponseMessage.handleException(new BusinessHandler<String>() {
            @Override
            public String handle() throws Exception {
                spruceTemplateService.remove(id);
                // The requested id is echoed back as the success payload.
                return id;
            }
        }, logger);

        return rm;
    }



    public SpruceTemplateService getSpruceTemplateService() {
        return spruceTemplateService;
    }

    public void setSpruceTemplateService(SpruceTemplateService spruceTemplateService) {
        this.spruceTemplateService = spruceTemplateService;
    }

    @Override
    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    /**
     * Resolves both paths canonically, which removes .. segments, and requires the target to start
     * with base plus a separator. With base /w/themes, /w/themes/blue is accepted, while /w/themes
     * itself and /w/themesX are not. An IOException while resolving counts as outside.
     */
    private static boolean isWithin(File baseDir, File target) {
        try {
            String base = baseDir.getCanonicalPath();
            String child = target.getCanonicalPath();
            return child.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
