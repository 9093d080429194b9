/*
 * Serves customer account listings and the pages that assign customers to commissioners, who are
 * application users. The listing handlers call AccountService directly. The two page handlers also
 * load every AppUser from UserService so the views can offer them as choices. listByCommissioner
 * finds the current user by reading the Spring Security context stored in the HTTP session.
 */
package com.garrevio.admin.controller;

import com.evmero.framework.support.ControllerSupport;
import com.evmero.webak.admin.domain.AppUser;
import com.evmero.webak.admin.service.UserService;
import com.garrevio.admin.domain.Account;
import com.garrevio.admin.service.AccountService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.servlet.ModelAndView;


@Controller
@RequestMapping("customer")
public class AccountController extends ControllerSupport implements ServletContextAware
{
	private ServletContext servletContext;
	
	@Autowired
	private AccountService accountService;
		
	@Autowired
	private UserService userService;
	
	@RequestMapping(value = "/list.json", method = RequestMethod.GET)
	@ResponseBody
	public List<Account> listAll() {
		// The empty list is immediately replaced by whatever the service returns.
		List<Account> accountList = new ArrayList<Account>();
		accountList = accountService.findAll();
		return accountList;
	}
	
	@RequestMapping(value = "/listbycommissioner.json", method = RequestMethod.GET)
	@ResponseBody
	public List<Account> listByCommissioner(HttpServletRequest request) {
		List<Account> accountList = new ArrayList<Account>();
		// Reads the context stored under the session key SPRING_SECURITY_CONTEXT and casts its
		// principal to AppUser, so the login must store an AppUser as principal. If the session
		// has no such attribute, the next line throws NullPointerException.
		SecurityContextImpl securityContextImpl = (SecurityContextImpl) request.getSession().getAttribute("SPRING_SECURITY_CONTEXT");
		AppUser commissioner = (AppUser) securityContextImpl.getAuthentication().getPrincipal();
		accountList = accountService.findByCommissioner(commissioner);
		return accountList;
	}
	
	@RequestMapping(value = "/all/customer.html", method = RequestMethod.GET)
	public ModelAndView allCustomerPage(ModelAndView mv) {
		// Loads the same commissioner list as commissionerPage; the two handlers differ only in
		// the view they name.
		mv.setViewName("modules/customer/all/customer");
		List<AppUser> allCommissioners = userService.findAll();
		mv.addObject("allCommissioners", allCommissioners);
		return mv;
	}
	
	@RequestMapping(value = "/updatecommissioner.json", method = RequestMethod.POST)
	public void updateCommissioner(@RequestParam(value = "customerId", required = true) final String customerId,
			@RequestParam(value = "commissionerId", required = true) final String commissionerId){
		
		// The two ids are passed through unchecked; the service decides what an unknown id means.
		accountService.updateCommissioner(customerId, commissionerId);
	}
	
	@RequestMapping(value = "/commissioner/customer.html", method = RequestMethod.GET)
	public ModelAndView commissionerPage(ModelAndView mv) {
		mv.setViewName("modules/customer/commissioner/customer");
		List<AppUser> allCommissioners = userService.findAll();
		mv.addObject("allCommissioners", allCommissioners);
		return mv;
	}

	/**
	 * Spring calls this to supply the context, which is stored only for the getter below.
	 */
	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}
	
	
	public AccountService getAccountService() {
		return accountService;
	}

	public void setAccountService(AccountService accountService) {
		this.accountService = accountService;
	}

	public UserService getUserService() {
		return userService;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}
	
}
