// Stand-in for the maker's webak admin library (not available): written from its callers.
package com.evmero.webak.admin.repository;

import com.evmero.webak.admin.domain.AppUser;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<AppUser, String> {
    List<AppUser> findByUsername(String username);
}
