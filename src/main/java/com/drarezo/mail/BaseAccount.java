package com.drarezo.mail;

public interface BaseAccount {
    String getUuid();

    String getEmail();

    String getDescription();
}
