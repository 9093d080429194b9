/*
 * Contract for listing accounts, all or by commissioner, and for reassigning an account's
 * commissioner from either a submitted Account or two ids.
 */
package com.garrevio.admin.service;

import com.evmero.webak.admin.domain.AppUser;
import com.garrevio.admin.domain.Account;

import java.util.List;

public interface AccountService {
	public List<Account> findByCommissioner(AppUser commissioner);
	
	public List<Account> findAll();
	
	public void update(Account account);  
	
	public void updateCommissioner(String accountId, String commissionerId);
}
