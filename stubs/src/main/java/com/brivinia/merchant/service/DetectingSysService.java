// Stand-in for the maker's merchant library: checks that the database answers.
package com.brivinia.merchant.service;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class DetectingSysService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** True when the database gives its current time. */
    public boolean getNowDate() {
        try {
            return jdbcTemplate.queryForObject("SELECT NOW()", Date.class) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
