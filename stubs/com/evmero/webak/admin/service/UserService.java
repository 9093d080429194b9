// Stand-in for the maker's webak admin library (not available): written from its callers.
package com.evmero.webak.admin.service;

import com.evmero.webak.admin.domain.AppUser;

import java.util.List;

public interface UserService {
    List<AppUser> findAll();
}
