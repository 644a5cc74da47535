CREATE TABLE IF NOT EXISTS `admin_user` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `admin_name` VARCHAR(64) NOT NULL,
    `admin_password` VARCHAR(100) NOT NULL,
    `is_enable` INT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`),
    UNIQUE KEY (`admin_name`)
);

CREATE TABLE IF NOT EXISTS `page_details` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `page_code` VARCHAR(64) NOT NULL,
    `page_name` VARCHAR(128) NOT NULL DEFAULT '',
    `front_path` VARCHAR(255) NOT NULL DEFAULT '',
    `page_json` LONGTEXT,
    `is_enable` INT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`),
    UNIQUE KEY (`page_code`)
);

CREATE TABLE IF NOT EXISTS `roma_permissions` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `parent_id` INT NOT NULL DEFAULT 0,
    `object_type` VARCHAR(16) NOT NULL,
    `object_id` INT NOT NULL DEFAULT 0,
    `menu_name` VARCHAR(128) NOT NULL DEFAULT '',
    `permissions_icon` VARCHAR(64) NOT NULL DEFAULT '',
    `is_menu` INT NOT NULL DEFAULT 0,
    `permission_sort` INT NOT NULL DEFAULT 0,
    `description` VARCHAR(255) NOT NULL DEFAULT '',
    `is_enable` INT NOT NULL DEFAULT 1,
    `created_at` DATETIME,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `roma_roles` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `role_name` VARCHAR(64) NOT NULL,
    `role_description` VARCHAR(255) NOT NULL DEFAULT '',
    `is_enable` INT NOT NULL DEFAULT 1,
    `created_at` DATETIME,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `roma_permission_role` (
    `role_id` INT NOT NULL,
    `permission_id` INT NOT NULL,
    PRIMARY KEY (`role_id`, `permission_id`)
);

CREATE TABLE IF NOT EXISTS `sql_details` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `sql_code` VARCHAR(64) NOT NULL,
    `sql_name` VARCHAR(128) NOT NULL DEFAULT '',
    `sql_string` TEXT NOT NULL,
    `sql_type` VARCHAR(16) NOT NULL DEFAULT 'query',
    `is_list` INT NOT NULL DEFAULT 1,
    `is_enable` INT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`),
    UNIQUE KEY (`sql_code`)
);

CREATE TABLE IF NOT EXISTS `api_details` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `api_code` VARCHAR(64) NOT NULL,
    `api_name` VARCHAR(128) NOT NULL DEFAULT '',
    `is_enable` INT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `item_details` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `item_code` VARCHAR(64) NOT NULL,
    `item_name` VARCHAR(128) NOT NULL DEFAULT '',
    `is_enable` INT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`)
);
