CREATE TABLE word (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, term_index INTEGER, english TEXT, chinese TEXT, example TEXT, use_method TEXT, version INTEGER);
CREATE TABLE newword (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, explain TEXT, yinbiao TEXT, term INTEGER, havemore TEXT, unit INTEGER);
INSERT INTO word (tag, term_index, english, chinese, example, use_method, version) VALUES
('rjb', 0, 'good', 'adj. 好的', 'Good morning, Alice!', '用作形容词，修饰名词。比较级 better，最高级 best。', 1),
('rjb', 0, 'morning', 'n. 早晨；上午', 'I get up at six in the morning.', '在早上用 in the morning。', 1),
('rjb', 0, 'hello', 'interj. 你好；喂', 'Hello, Frank!', '打招呼或接电话时用。', 1),
('rjb', 0, 'book', 'n. 书；本子 v. 预订', 'This is my English book.', '作名词意为“书”，作动词意为“预订”，如 book a room。', 1),
('rjb', 0, 'hi', 'interj. 嗨；喂', 'Hi, Bob!', '比 hello 更随便的招呼语。', 1),
('rjb', 0, 'afternoon', 'n. 下午', 'Good afternoon, Cindy!', '在下午用 in the afternoon。', 1),
('rjb', 0, 'evening', 'n. 晚上；傍晚', 'Good evening, Helen!', '在晚上用 in the evening。', 1),
('rjb', 0, 'fine', 'adj. 健康的；美好的', 'I''m fine, thanks.', '回答 How are you? 时用。', 1),
('rjb', 0, 'thanks', 'interj. & n. 感谢；谢谢', 'Thanks for your help.', 'thanks for sth./doing sth. 因……而感谢。', 1),
('rjb', 0, 'name', 'n. 名字；名称', 'What''s your name?', 'my name is ... 我的名字是……', 1),
('rjb', 0, 'friend', 'n. 朋友', 'She is my good friend.', 'make friends with sb. 与某人交朋友。', 1),
('rjb', 0, 'nice', 'adj. 令人愉快的；宜人的', 'Nice to meet you!', 'Nice to meet you. 见到你很高兴。', 1),
('rjb', 0, 'meet', 'v. 遇见；相逢', 'Nice to meet you, too.', '过去式 met。', 1);
