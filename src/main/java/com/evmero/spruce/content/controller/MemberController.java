/*
 * Serves the back-office member screens under spruce/content/member. It provides a paged JSON list
 * driven by the Range request header, one HTML form used for both create and edit, and JSON
 * create, update and delete actions. Both form pages load every MemberType so the form can offer a
 * type choice. Writes pass the chosen memberTypeId to MemberService alongside the Member bound
 * from request parameters. Each write runs inside a BusinessHandler given to
 * ResponseMessage.handleException with the inherited logger, and the handler's return value
 * becomes the response payload.
 */
package com.evmero.spruce.content.controller;

import com.evmero.framework.business.BusinessHandler;
import com.evmero.framework.business.ResponseMessage;
import com.evmero.framework.support.ControllerSupport;
import com.evmero.spruce.content.model.Member;
import com.evmero.spruce.content.model.MemberType;
import com.evmero.spruce.content.service.MemberService;
import com.evmero.spruce.content.service.MemberTypeService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("spruce/content/member")
public class MemberController extends ControllerSupport {

	/**
	 * Both services are injected by field, and the setters at the end of the class let them be
	 * replaced without the container.
	 */
	@Autowired
	private MemberService memberService;
	@Autowired
	private MemberTypeService memberTypeService;

	/**
	 * 分页查询记录的方法
	 * 
	 * @return
	 */
	@RequestMapping(value = "/list.json", method = RequestMethod.GET)
	@ResponseBody
	public HttpEntity<List<Member>> listMember(
			@RequestHeader(value = "Range") final String range) {
		PageRequest pr = null;
		// Range is required by @RequestHeader, so a request without it is rejected before this
		// runs. The header is expected as items=first-last. The prefix is stripped and the two
		// inclusive bounds are parsed, so a non-numeric bound throws NumberFormatException and a
		// header without a dash fails on parsed[1].
		String[] parsed = range.replaceAll("items=", "").split("-");
		Integer firstResult = new Integer(parsed[0]);
		Integer lastResult = new Integer(parsed[1]);
		// 每页的行数由请求的范围决定
		Integer count = lastResult - firstResult + 1;
		Integer page = 0;
		if (count != null && count != 0) {
			// The page index assumes the range starts on a page boundary. For items=10-19, count
			// is 10 and page is 19/10 = 1, the second zero-based page, which is rows 10 to 19. For
			// items=0-9, page is 9/10 = 0. count is 0 only when last is exactly one below first.
			page = lastResult / count;
		}
		pr = new PageRequest(page, count);
		Page<Member> pageResults = memberService.listAll(pr);

		HttpHeaders headers = new HttpHeaders();
		Long totalCount = pageResults.getTotalElements();
		// 拼装格式为 || "items 10-19/541"
		StringBuilder builder = new StringBuilder();
		builder.append("items ");
		builder.append(firstResult.toString());
		builder.append("-");
		builder.append(lastResult.toString());
		builder.append("/");
		builder.append(totalCount.toString());

		String rangeValue = builder.toString();
		// Content-Range echoes the requested bounds rather than the number of rows actually
		// returned, then appends the total. For items=10-19 with 541 members, it reads items
		// 10-19/541.
		headers.add("Content-Range", rangeValue);
		return new HttpEntity<List<Member>>(pageResults.getContent(), headers);
	}

	/**
	 * 添加页面跳转
	 * 
	 * @param mv
	 * @return
	 */
	@RequestMapping("/new.html")
	public ModelAndView addPage(ModelAndView mv) {
		// The same view serves create and edit. Only the edit page below adds a mem object, so
		// here the view gets just the type list.
		mv.setViewName("modules/spruce/content/memberinfo");
		List<MemberType> memberTypes = memberTypeService.listAll();
		mv.addObject("memberTypes", memberTypes);
		return mv;
	}

	/**
	 * 添加新的注册会员
	 * 
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/new.json", method = RequestMethod.POST)
	@ResponseBody
	public ResponseMessage<Member> add(final Member member,final String memberTypeId, HttpServletResponse response) throws IOException {
		 // memberTypeId travels apart from the bound Member so the service can attach the type.
		 // The handler hands back the same Member instance it gave the service, as it stands after
		 // add has run.
		 ResponseMessage<Member> rm =
		 ResponseMessage.handleException(new BusinessHandler<Member>() {
		
		 @Override
		 public Member handle() throws Exception {
		 memberService.add(member,memberTypeId);
		 return member;
		 }
		 },logger);
		 return rm;
	}

	/**
	 * 加载一篇注册会员，为后台修改窗体提供数据
	 * 
	 * @param mv
	 * @return
	 */
	@RequestMapping("/{id}/update.html")
	public ModelAndView updatePage(ModelAndView mv,
			@PathVariable("id") String id) {
		mv.setViewName("modules/spruce/content/memberinfo");
		Member mem = memberService.findOne(id);
		mv.addObject("mem", mem);

		List<MemberType> memberTypes = memberTypeService.listAll();
		mv.addObject("memberTypes", memberTypes);
		return mv;
	}

	/**
	 * 修改注册会员的资料
	 * 
	 * @return
	 * @throws IOException
	 */
	@RequestMapping("/{id}/update.json")
	@ResponseBody
	public ResponseMessage<String> updateMember(@PathVariable("id") String id,
			final Member member, final String memberTypeId,HttpServletResponse response) throws IOException {
		// The id from the URL overwrites any id bound from the form fields, so the path decides
		// which member is updated.
		member.setId(id);
		ResponseMessage<String> rm = ResponseMessage
				.handleException(new BusinessHandler<String>() {

					@Override
					public String handle() throws Exception {
						memberService.update(member,memberTypeId);
						return id;
					}
				},logger);
		return rm;
	}

	/**
	 * 删除注册会员
	 * 
	 * @return
	 * @throws IOException
	 */
	@RequestMapping("/{id}/delete.json")
	@ResponseBody
	public ResponseMessage<String> deleteMember(
			@PathVariable("id") final String id) throws IOException {
		// On success the deleted id is the payload. Any exception from the service is passed to
		// handleException together with the logger.
		ResponseMessage<String> rm = ResponseMessage
				.handleException(new BusinessHandler<String>() {
					@Override
					public String handle() throws Exception {
						memberService.delete(id);
						return id;
					}
				},logger);
		return rm;
	}

	public MemberService getMemberService() {
		return memberService;
	}

	public void setMemberService(MemberService memberService) {
		this.memberService = memberService;
	}

	public MemberTypeService getMemberTypeService() {
		return memberTypeService;
	}

	public void setMemberTypeService(MemberTypeService memberTypeService) {
		this.memberTypeService = memberTypeService;
	}

}
