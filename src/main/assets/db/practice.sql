CREATE TABLE practice (_id INTEGER PRIMARY KEY AUTOINCREMENT, error INTEGER DEFAULT 0, answer INTEGER, question TEXT, option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT, explain TEXT, term INTEGER, unit INTEGER);
INSERT INTO practice (term, unit, question, option1, option2, option3, option4, answer, explain) VALUES
(0, 0, '—What''s your name? —____ name is Gina.', 'A. I', 'B. My', 'C. Me', 'D. Your', 1, '回答自己的名字用形容词性物主代词 my。'),
(0, 0, '—Nice to meet you. —____', 'A. Nice to meet you, too.', 'B. Thank you.', 'C. I''m fine.', '', 0, '回应 Nice to meet you 用 Nice to meet you, too.'),
(100, 0, '—How are you? —____', 'A. I''m fine, thanks.', 'B. How are you?', 'C. Good morning.', 'D. Yes, I am.', 0, '问候身体状况用 I''m fine, thanks. 回答。'),
(100, 0, 'This is ____ English book.', 'A. a', 'B. an', 'C. /', '', 1, 'English 以元音音素开头，用 an。'),
(300, 0, 'The word "morning" means ____.', 'A. 下午', 'B. 晚上', 'C. 早晨', 'D. 中午', 2, 'morning 意为早晨、上午。'),
(300, 0, 'Good ____! It''s eight o''clock in the evening.', 'A. morning', 'B. afternoon', 'C. evening', '', 2, '晚上问候用 Good evening。');
INSERT INTO practice (term, unit, question, option1, option2, option3, option4, answer, explain) VALUES
(4000, 0, 'Tom lives near his school, so he ____ to school every day.', 'A. walk', 'B. walks', 'C. walking', 'D. walked', 1, '主语 Tom 是第三人称单数，一般现在时用 walks。'),
(4000, 0, 'He is never late because he ____ gets up at six.', 'A. always', 'B. never', 'C. seldom', 'D. hardly', 0, '从不迟到是因为总是六点起床，用 always。'),
(4000, 1, 'Every weekend she goes to the library ____ her friends.', 'A. with', 'B. at', 'C. on', 'D. for', 0, '和朋友一起去用 with。'),
(4000, 1, 'She thinks books are ____ than TV.', 'A. interesting', 'B. more interesting', 'C. most interesting', 'D. the most interesting', 1, '有 than，用比较级 more interesting。'),
(4200, 0, 'How does Mike go to school?', 'A. On foot.', 'B. By bus.', 'C. By bike.', 'D. By car.', 2, '文中说 he rides his bike to school。'),
(4200, 0, 'Why does Mike like science?', 'A. It is easy.', 'B. He wants to be a scientist.', 'C. His father is a teacher.', 'D. His friends like it.', 1, '文中说 because he wants to be a scientist。'),
(4200, 1, 'Where did Amy go last Sunday?', 'A. To the park.', 'B. To the zoo.', 'C. To the museum.', 'D. To the farm.', 1, '文中说 Amy and her mother went to the zoo。'),
(4200, 1, 'Which animal did Amy like best?', 'A. Monkeys.', 'B. Elephants.', 'C. Pandas.', 'D. Tigers.', 2, '文中说 Amy liked the pandas best。'),
(4200, 2, 'What can we do when we leave a room?', 'A. Open the windows.', 'B. Turn off the lights.', 'C. Turn on the TV.', 'D. Close the door.', 1, '文中说 turn off the lights when we leave a room。'),
(4200, 2, 'Why should we plant more trees?', 'A. Trees make the air clean.', 'B. Trees are beautiful.', 'C. Trees give us fruit.', 'D. Trees are cheap.', 0, '文中说 because trees make the air clean。');
