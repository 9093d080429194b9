/*
 * Spring Data JPA repository for Account keyed by String; the derived query returns every account
 * whose commissioner equals the given user.
 */
package com.garrevio.admin.repository;

import com.evmero.webak.admin.domain.AppUser;
import com.garrevio.admin.domain.Account;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AccountRepository extends JpaRepository<Account, String> {
	// 根据专员查询
	public List<Account> findByCommissioner(AppUser commissioner);
}
