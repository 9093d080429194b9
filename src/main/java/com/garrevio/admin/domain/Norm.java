/*
 * Holds one JPA-persisted measurement record with a String key, a display name and type, one input
 * value, three calculated Float values each paired with the Date it was produced, and a
 * calculation rule name. The tree of records is kept by storing the parent's id as a plain String
 * next to a Boolean children flag. No JPA association links parent and child, so whoever writes
 * these records must keep parent and hasChildren in step. Every field is a nullable wrapper
 * reached through plain getters and setters, and JPQL refers to the entity as Norm.
 */
package com.garrevio.admin.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Id;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/*
 * 气积粉采集信息表
 * 
 */
@Entity(name = "Norm")
@EntityListeners(value = { AuditingEntityListener.class })
public class Norm {
	// No generated-value annotation is declared, so the caller must assign the id before the
	// entity is saved.
	@Id
	private String id;// 气积粉ID
	private String name;// 气积粉名称
	private String type;// 气积粉类型名称
	// Each value and its timestamp are separate fields that nothing here keeps together, so set
	// both when one changes.
	private Float normCalcValue1;// 气积粉真实值1（调整值、预测值、预估值、修正值）
	private Date normCalcValue1DT;// 气积粉真实值1生成时间（调整时间、预测时间、预估时间、修正时间）

	private Float normCalcValue2;// 气积粉真实值2（调整值、预测值、预估值、修正值）
	private Date normCalcValue2DT;// 气积粉真实值2生成时间（调整时间、预测时间、预估时间、修正时间）

	private Float normCalcValue3;// 气积粉真实值3（调整值、预测值、预估值、修正值）
	private Date normCalcValue3DT;// 气积粉真实值3生成时间（调整时间、预测时间、预估时间、修正时间）

	private Float normInputValue;// 气积粉输入值
	// This is an id string, not a mapped reference, so JPA performs no join, lookup or cascade
	// through it.
	private String parent;// 父气积粉ID
	private Boolean hasChildren;// 气积粉是否有子气积粉
	private String calcMethod;// 气积粉对应的计算规则名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Float getNormInputValue() {
		return normInputValue;
	}

	public void setNormInputValue(Float normInputValue) {
		this.normInputValue = normInputValue;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public Boolean getHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(Boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public Float getNormCalcValue1() {
		return normCalcValue1;
	}

	public void setNormCalcValue1(Float normCalcValue1) {
		this.normCalcValue1 = normCalcValue1;
	}

	public Date getNormCalcValue1DT() {
		return normCalcValue1DT;
	}

	// The parameter differs from the field only in letter case, which is why the assignment needs
	// no this qualifier; renaming it to match the field would make this a self-assignment.
	public void setNormCalcValue1DT(Date normCalcValue1dt) {
		normCalcValue1DT = normCalcValue1dt;
	}

	public Float getNormCalcValue2() {
		return normCalcValue2;
	}

	public void setNormCalcValue2(Float normCalcValue2) {
		this.normCalcValue2 = normCalcValue2;
	}

	public Date getNormCalcValue2DT() {
		return normCalcValue2DT;
	}

	public void setNormCalcValue2DT(Date normCalcValue2dt) {
		normCalcValue2DT = normCalcValue2dt;
	}

	public Float getNormCalcValue3() {
		return normCalcValue3;
	}

	public void setNormCalcValue3(Float normCalcValue3) {
		this.normCalcValue3 = normCalcValue3;
	}

	public Date getNormCalcValue3DT() {
		return normCalcValue3DT;
	}

	public void setNormCalcValue3DT(Date normCalcValue3dt) {
		normCalcValue3DT = normCalcValue3dt;
	}

	public String getCalcMethod() {
		return calcMethod;
	}

	public void setCalcMethod(String calcMethod) {
		this.calcMethod = calcMethod;
	}
}
