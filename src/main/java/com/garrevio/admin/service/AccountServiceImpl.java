/*
 * Spring service that reads accounts through AccountRepository and resolves commissioner ids
 * through UserRepository. Each read calls updateAppUserIdView on every returned account inside the
 * same transaction before returning the list. Both write methods load the stored account first and
 * copy only the commissioner onto it, so any other fields a caller submits are never saved.
 */
package com.garrevio.admin.service;

import com.evmero.webak.admin.domain.AppUser;
import com.evmero.webak.admin.repository.UserRepository;
import com.garrevio.admin.domain.Account;
import com.garrevio.admin.repository.AccountRepository;

import java.util.List;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("com.garrevio.admin.service.accountservice")
@Singleton
public class AccountServiceImpl implements AccountService {
	@Autowired
	private AccountRepository accountRepository;
	@Autowired
	private UserRepository userRepository;

	@Override
	@Transactional
	public List<Account> findByCommissioner(AppUser commissioner) {
		List<Account> accountList = accountRepository.findByCommissioner(commissioner);
		for(Account account : accountList){
			account.updateAppUserIdView();
		}
		return accountList;
	}
	
	@Override
	@Transactional
	public List<Account> findAll() {
		List<Account> accountList = accountRepository.findAll();
		for(Account account : accountList){
			account.updateAppUserIdView();
		}
		return accountList;
	}

	@Override
	@Transactional
	public void update(Account account) {
		// An unknown id yields null here, so the following setter throws NullPointerException and
		// nothing is saved.
		Account oldOne = accountRepository.findOne(account.getId());
		
		oldOne.setCommissioner(account.getCommissioner());
		this.accountRepository.save(oldOne);
	}
	
	@Override
	@Transactional
	public void updateCommissioner(String accountId, String commissionerId){
		Account account = accountRepository.findOne(accountId);
		// An unknown commissionerId yields null, which is then stored and clears the commissioner,
		// while an unknown accountId throws on the setter below.
		AppUser commissioner = userRepository.findOne(commissionerId);

		// 更新专员
		account.setCommissioner(commissioner);
		
		this.accountRepository.save(account);
	}

	public AccountRepository getAccountRepository() {
		return accountRepository;
	}

	public void setAccountRepository(AccountRepository accountRepository) {
		this.accountRepository = accountRepository;
	}

	public UserRepository getUserRepository() {
		return userRepository;
	}

	public void setUserRepository(UserRepository userRepository) {
		this.userRepository = userRepository;
	}
}
