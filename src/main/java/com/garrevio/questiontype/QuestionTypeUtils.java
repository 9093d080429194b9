/*
 * Builds a shared set holding one instance of each QuestionType class that the scan finds in
 * com.garrevio.questiontype. The work runs once, when this class is first initialized. The static
 * block scans the classpath, loads each matching class by name and creates it through its
 * no-argument constructor.
 */
package com.garrevio.questiontype;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

/** 
 * 问题类型工具类，寻找所有实现QuestionType接口的问题
 */
public class QuestionTypeUtils {
    public static Set<QuestionType> types = new HashSet<QuestionType>();

    static {
        // Passing true keeps Spring's default stereotype filters as well as the type filter added
        // on the next line.
        final ClassPathScanningCandidateComponentProvider provider =new ClassPathScanningCandidateComponentProvider(true);
        provider.addIncludeFilter(new AssignableTypeFilter(QuestionType.class));
        final Set<BeanDefinition> beanDefinitions =  provider.findCandidateComponents("com.garrevio.questiontype");
        for(BeanDefinition beanDefinition:beanDefinitions){
            try {
                // A class that fails to load or instantiate is printed and skipped, so the set may
                // lack it.
                types.add((QuestionType) (Class.forName(beanDefinition.getBeanClassName()).newInstance()));
            } catch (InstantiationException e) {
                System.out.println("Class name is "+ beanDefinition.getBeanClassName());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                System.out.println("Class name is "+ beanDefinition.getBeanClassName());
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                System.out.println("Class name is "+ beanDefinition.getBeanClassName());
                e.printStackTrace();
            }
        }
    }
}
