/*
 * Boots the Spring application, whose component scanning from this package wires together the
 * controllers, services, DAO and utility beans.
 */
package com.mirario.romaapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class RomaapiApplication {

    public static void main(String[] args) {
        SpringApplication.run(RomaapiApplication.class, args);
    }

}
