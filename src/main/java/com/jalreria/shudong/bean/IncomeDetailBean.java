/*
 * Holds the withdrawable balance as text together with the payout account, a nested AccountBean
 * with a name and an account string. Both classes are Serializable, so the balance and account can
 * be passed on together as one object.
 */
package com.jalreria.shudong.bean;

import java.io.Serializable;

/**
 * Withdrawable balance and payout account (sign 31).
 */
public class IncomeDetailBean implements Serializable {

    private String money;
    private AccountBean account;

    public String getMoney() {
        return money;
    }

    public AccountBean getAccount() {
        return account;
    }

    /**
     * The payout account.
     */
    public static class AccountBean implements Serializable {

        private String name;
        private String account;

        public String getName() {
            return name;
        }

        public String getAccount() {
            return account;
        }
    }
}
