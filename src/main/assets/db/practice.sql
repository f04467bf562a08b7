CREATE TABLE practice (_id INTEGER PRIMARY KEY AUTOINCREMENT, error INTEGER DEFAULT 0, answer INTEGER, question TEXT, option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT, explain TEXT, term INTEGER, unit INTEGER);
INSERT INTO practice (term, unit, question, option1, option2, option3, option4, answer, explain) VALUES
(0, 0, '—What''s your name? —____ name is Gina.', 'A. I', 'B. My', 'C. Me', 'D. Your', 1, '回答自己的名字用形容词性物主代词 my。'),
(0, 0, '—Nice to meet you. —____', 'A. Nice to meet you, too.', 'B. Thank you.', 'C. I''m fine.', '', 0, '回应 Nice to meet you 用 Nice to meet you, too.'),
(100, 0, '—How are you? —____', 'A. I''m fine, thanks.', 'B. How are you?', 'C. Good morning.', 'D. Yes, I am.', 0, '问候身体状况用 I''m fine, thanks. 回答。'),
(100, 0, 'This is ____ English book.', 'A. a', 'B. an', 'C. /', '', 1, 'English 以元音音素开头，用 an。'),
(300, 0, 'The word "morning" means ____.', 'A. 下午', 'B. 晚上', 'C. 早晨', 'D. 中午', 2, 'morning 意为早晨、上午。'),
(300, 0, 'Good ____! It''s eight o''clock in the evening.', 'A. morning', 'B. afternoon', 'C. evening', '', 2, '晚上问候用 Good evening。');
