TRUNCATE TABLE `admin_user`;
TRUNCATE TABLE `page_details`;
TRUNCATE TABLE `roma_permissions`;
TRUNCATE TABLE `roma_roles`;
TRUNCATE TABLE `roma_permission_role`;
TRUNCATE TABLE `sql_details`;
TRUNCATE TABLE `api_details`;
TRUNCATE TABLE `item_details`;
-- password: admin123
INSERT INTO `admin_user` (`id`, `admin_name`, `admin_password`) VALUES (1, 'admin', '$2y$10$Q.HmMNUvCoUzmY1kNhvbYeRuHuahBp8zoSkXsSsojIDJ3M.DJJ7UO');
INSERT INTO `page_details` (`id`, `page_code`, `page_name`, `front_path`, `page_json`, `is_enable`) VALUES
    (1, 'home', 'Home', '/home', '{"type":"page"}', 1), (2, 'old', 'Old', '/old', '{}', 0);
INSERT INTO `sql_details` (`id`, `sql_code`, `sql_name`, `sql_string`, `sql_type`, `is_list`, `is_enable`) VALUES
    (1, 'pages', 'Pages', 'SELECT `id`, `page_code` FROM `page_details` WHERE `front_path` LIKE :dbp_path ORDER BY `id`', 'query', 1, 1),
    (2, 'page', 'Page', 'SELECT `page_code` FROM `page_details` WHERE `id` = :dbp_id', 'query', 2, 1),
    (3, 'rename', 'Rename', 'UPDATE `page_details` SET `page_name` = :dbp_name WHERE `id` = :dbp_id', 'update', 1, 1),
    (4, 'off', 'Off', 'SELECT 1', 'query', 1, 0);
INSERT INTO `api_details` (`id`, `api_code`, `api_name`, `is_enable`) VALUES (1, 'a1', 'Api one', 1), (2, 'a2', 'Api two', 0);
INSERT INTO `item_details` (`id`, `item_code`, `item_name`, `is_enable`) VALUES (1, 'i1', 'Item one', 1), (2, 'i2', 'Item two', 0);
INSERT INTO `roma_permissions` (`id`, `parent_id`, `object_type`, `object_id`, `menu_name`, `is_menu`, `permission_sort`) VALUES
    (1, 0, 'dir', 0, 'System', 1, 1), (2, 1, 'page', 1, '', 1, 2), (3, 1, 'sql', 1, '', 0, 3),
    (4, 1, 'api', 1, '', 0, 4), (5, 1, 'item', 1, '', 0, 5);
